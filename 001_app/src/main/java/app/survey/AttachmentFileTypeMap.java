/*
 * Supplies a FileTypeMap that reports the content type of the single attachment given at
 * construction for every lookup, whatever file name or File is asked about.
 */
package app.survey;

import java.io.File;

import javax.activation.FileTypeMap;

final class AttachmentFileTypeMap extends FileTypeMap {

	private Attachment attachment;

	AttachmentFileTypeMap(MailSender target, Attachment attachment) {
		this.attachment = attachment;
	}

	@Override
	public final String getContentType(String fileName) {
		return attachment.contentType;
	}

	@Override
	public final String getContentType(File file) {
		return attachment.contentType;
	}

}
