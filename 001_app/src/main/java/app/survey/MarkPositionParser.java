/*
 * A SAX handler that reads a page-layout XML into the owning PageRecognizer. Each MARK element
 * sets one corner reference point and a four-point outline in owner.data. An ID or BC128 element
 * arms a flag, and the next POSITION element stores its rectangle as the page or barcode bounds.
 * Only the first such pair counts, because a set bounds value stops the flag from being armed
 * again.
 */
package app.survey;

import de.talvano.zensus.paper.DoublePoint;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class MarkPositionParser extends DefaultHandler {

    // set by an ID or BC128 element, consumed by the following POSITION element
    private boolean readingId;
    private boolean readingBarcode;

    /**
     * The results are written straight into this owner's data and bounds fields; nothing is
     * returned.
     */
    private PageRecognizer owner;

    MarkPositionParser(PageRecognizer aInPageRecognizer) {
        owner = aInPageRecognizer;
    }

    @Override
    public final void startElement(String aInNamespaceURI, String aInLocalName,
            String aInQName, Attributes aInAttributes) throws SAXException {
        if ("MARK".equals(aInQName)) {
            String pos = aInAttributes.getValue("POS");
            double w = PageRecognizer.getDoubleAttribute(aInAttributes, "W");
            double h = PageRecognizer.getDoubleAttribute(aInAttributes, "H");
            double x = PageRecognizer.getDoubleAttribute(aInAttributes, "X");
            double y = PageRecognizer.getDoubleAttribute(aInAttributes, "Y");

            // Each corner uses the mark-rectangle corner that lies toward it. For example, with
            // x=10, y=20, w=5, h=5, BottomLeft gives (10,20), BottomRight (15,20), TopLeft (10,25)
            // and TopRight (15,25).
            if (pos.equals("BottomLeft")) {
                owner.data.pdfRefBL.setLocation(x, y);

                // All four marks store their outline in the same fixed order: (x,y+h), (x+w,y+h),
                // (x+w,y), (x,y).
                owner.data.ptBL = new DoublePoint[4];
                owner.data.ptBL[0] = new DoublePoint(x, y + h);
                owner.data.ptBL[1] = new DoublePoint(x + w, y + h);
                owner.data.ptBL[2] = new DoublePoint(x + w, y);
                owner.data.ptBL[3] = new DoublePoint(x, y);
            } else if (pos.equals("BottomRight")) {
                owner.data.pdfRefBR.setLocation(x + w, y);

                owner.data.ptBR = new DoublePoint[4];
                owner.data.ptBR[0] = new DoublePoint(x, y + h);
                owner.data.ptBR[1] = new DoublePoint(x + w, y + h);
                owner.data.ptBR[2] = new DoublePoint(x + w, y);
                owner.data.ptBR[3] = new DoublePoint(x, y);
            } else if (pos.equals("TopLeft")) {
                owner.data.pdfRefTL.setLocation(x, y + h);

                owner.data.ptTL = new DoublePoint[4];
                owner.data.ptTL[0] = new DoublePoint(x, y + h);
                owner.data.ptTL[1] = new DoublePoint(x + w, y + h);
                owner.data.ptTL[2] = new DoublePoint(x + w, y);
                owner.data.ptTL[3] = new DoublePoint(x, y);
            } else if (pos.equals("TopRight")) {
                owner.data.pdfRefTR.setLocation(x + w, y + h);

                owner.data.ptTR = new DoublePoint[4];
                owner.data.ptTR[0] = new DoublePoint(x, y + h);
                owner.data.ptTR[1] = new DoublePoint(x + w, y + h);
                owner.data.ptTR[2] = new DoublePoint(x + w, y);
                owner.data.ptTR[3] = new DoublePoint(x, y);
            } else {
                // Any POS value other than the four corner names stops parsing with a
                // SAXException.
                throw new SAXException("unknown mark position");
            }
        } else if ("ID".equals(aInQName)) {
            // Once page bounds are set, later ID elements are ignored, so the first one wins.
            if (owner.pageBounds != null)
                return;

            readingId = true;
        } else if ("BC128".equals(aInQName)) {
            if (owner.barcodeBounds != null)
                return;

            readingBarcode = true;
        } else if ("POSITION".equals(aInQName)) {
            // A POSITION element is taken by whichever flags are armed, and with both armed, both
            // bounds get the same rectangle. Each flag is cleared after use, and a POSITION with
            // no armed flag changes nothing.
            if (readingId) {
                owner.pageBounds = PageRecognizer.getRectangleAttributes(
                        aInAttributes, false);
                readingId = false;
            }

            if (readingBarcode) {
                owner.barcodeBounds = PageRecognizer.getRectangleAttributes(
                        aInAttributes, false);
                readingBarcode = false;
            }

        }
    }

}
