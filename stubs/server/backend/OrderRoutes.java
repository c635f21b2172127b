/*
 * Backend replacement (see Backend): the audio-guide product and order paths, the purchase check and the licensed download; the bank payment always answers unpaid.
 */
package backend;

final class OrderRoutes {

	static void register() {
	}

	static void reset() {
	}
}
