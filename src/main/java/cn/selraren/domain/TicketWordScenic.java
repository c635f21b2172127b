/*
 * Pairs a word with the list of TicketScenic entries stored under it; the list is kept by
 * reference, not copied, so later changes by whoever supplied it show through the getter.
 */
package cn.selraren.domain;

import java.util.List;

public class TicketWordScenic {
	private List<TicketScenic> ticketScenics;
	private String Word;
	
	public TicketWordScenic(List<TicketScenic> ticketScenics, String word) {
		super();
		this.ticketScenics = ticketScenics;
		Word = word;
	}
	
	public TicketWordScenic() {
		super();
	}

	public List<TicketScenic> getTicketScenics() {
		return ticketScenics;
	}

	public void setTicketScenics(List<TicketScenic> ticketScenics) {
		this.ticketScenics = ticketScenics;
	}

	public String getWord() {
		return Word;
	}

	public void setWord(String word) {
		Word = word;
	}

	
	
	
}
