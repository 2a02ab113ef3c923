/*
 * Part of the API server's replacement (see StubServer): the orders (inquiry sheets, quick price returns, reports): lists, details, row actions.
 */
package stubserver;

class OrderApi {
    static void register(final StubServer s) {
    }
}
