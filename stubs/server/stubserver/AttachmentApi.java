/*
 * Part of the API server's replacement (see StubServer): attachments and the chunked file upload.
 */
package stubserver;

class AttachmentApi {
    static void register(final StubServer s) {
    }
}
