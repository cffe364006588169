/*
 * Stand-in for the app's backend servers (not served by any registry): the home, news, questions and answers, jobs and notice calls,
 * on the server's own in-memory data.
 */
package stubserver;

class NewsRoutes {

    static void register(StubServer s) {
    }
}
