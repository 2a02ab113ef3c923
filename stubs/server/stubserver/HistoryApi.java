/*
 * Part of the API server's replacement (see StubServer): inquiry history and communities with their cases.
 */
package stubserver;

class HistoryApi {
    static void register(final StubServer s) {
    }
}
