package cn.selraren.domain;

/**
 * Spot of a tour line to download; a Spot with its audio size.
 */
public class TypeSpot extends Spot {
	/**
	 * Stored as an int beside the fields inherited from Spot.
	 */
	private int audioSize;
	public void setAudioSize(int audioSize) {
		this.audioSize = audioSize;
	}
}
