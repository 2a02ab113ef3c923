/*
 * Part of the API server's replacement (see StubServer): inquiry sheets issued from a valuation: templates and the saved PDF.
 */
package stubserver;

class SheetApi {
    static void register(final StubServer s) {
    }
}
