/*
 * Backend replacement (see Backend): the nearby places and shake paths, computed from the catalogue's places.
 */
package backend;

final class NearbyRoutes {

	static void register() {
	}
}
