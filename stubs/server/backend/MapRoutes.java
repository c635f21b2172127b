/*
 * Backend replacement (see Backend): the guide map paths: map image, spot points, nearest spot, free audio, spot text.
 */
package backend;

final class MapRoutes {

	static void register() {
	}
}
