// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate.chat;

/**
 * The content of an {@link EMMessage}: text, or an attachment kept as a local file.
 */
public abstract class EMMessageBody {
}
