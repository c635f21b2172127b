/*
 * Backend replacement (see Backend): the audio-guide content paths: areas, provinces, scenic areas, lines, texts, pictures, articles, traffic (issue: audio-guide search).
 */
package backend;

final class ScenicRoutes {

	static void register() {
	}
}
