/*
 * Backend replacement (see Backend): the ticket server paths: areas, scenic areas, tickets, orders, cancel; the bank gateway always answers unpaid.
 */
package backend;

final class TicketRoutes {

	static void register() {
	}

	static void reset() {
	}
}
