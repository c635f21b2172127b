/*
 * Backend replacement (see Backend): the comment paths: list and post, comments kept in memory.
 */
package backend;

final class CommentRoutes {

	static void register() {
	}

	static void reset() {
	}
}
