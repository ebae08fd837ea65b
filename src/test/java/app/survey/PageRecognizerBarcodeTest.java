package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

import com.google.zxing.BinaryBitmap;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.paper.DoublePoint;
import de.talvano.zensus.paper.RecoStrategy;
import de.talvano.zensus.paper.RecognizedData;

/**
 * A scanned sheet read back: a 1-bit 300 dpi page with a Code 128 barcode where the sheet layout
 * puts it (BC128 at 1.6/0.4 cm, 3.5 x 0.8 cm, as Questionnaire adds it) is loaded as a DensityImage
 * and read by PageRecognizer's own Code 128 step through the transform of the sheet's corners; a page
 * without it keeps the invalid barcode and gets the invalid-barcode reason. A number box (the dotted
 * box of the printed form, 0.9 cm) with a digit in it is read by the digit model (svm.model).
 */
public class PageRecognizerBarcodeTest
{
    private static final double PX = 300 / 2.54;

    private static final String LAYOUT = "<EVALUATION><MARKS>"
            + "<MARK POS=\"TopLeft\" X=\"1\" Y=\"28.2\" W=\"0.5\" H=\"0.5\"/>"
            + "<MARK POS=\"TopRight\" X=\"19.5\" Y=\"28.2\" W=\"0.5\" H=\"0.5\"/>"
            + "<MARK POS=\"BottomLeft\" X=\"1\" Y=\"1\" W=\"0.5\" H=\"0.5\"/>"
            + "<MARK POS=\"BottomRight\" X=\"19.5\" Y=\"1\" W=\"0.5\" H=\"0.5\"/></MARKS>"
            + "<BC128 PAGE=\"1\"><POSITION X=\"1.6\" Y=\"0.4\" W=\"3.5\" H=\"0.8\"/></BC128>"
            + "<NUMQ ID=\"5\" TYPE=\"reco\" MIN=\"0\" MAX=\"9\"/><FREEQUESTION ID=\"5:1\" PAGE=\"1\">"
            + "<CAPTURE><POSITION X=\"5\" Y=\"20\" W=\"0.9\" H=\"0.9\"/></CAPTURE></FREEQUESTION></EVALUATION>";

    @Test
    public void barcodeOfScannedPageIsRead() throws Exception
    {
        RecognizedData data = recognize("K7Q2X");
        assertEquals("K7Q2X", data.getBarcode128());
    }

    @Test
    public void pageWithoutBarcodeNeedsCorrection() throws Exception
    {
        RecognizedData data = recognize(null);
        assertEquals(RecognizedData.INVALID_BARCODE128, data.getBarcode128());
        assertSame(RecoStrategy.invalidBarcode, data.needsCorrectionReasonGlobal());
    }

    @Test
    public void pageWithoutTheIdFrameGetsTheRecognitionError() throws Exception
    {
        // a streaky scan: thin lines of the scanner where the sheet's ID code and its frame belong
        BufferedImage image = drawPage(null);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        for (int y = (int) ((29.7 - 1.8) * PX); y < (29.7 - 0.2) * PX; y += 8)
        {
            g.drawLine((int) (14.5 * PX), y, (int) (19.5 * PX), y);
        }
        g.dispose();
        try
        {
            recognize(image, "translateBarcode");
            fail();
        }
        catch (InvocationTargetException e)
        {
            assertEquals(Messages.getMessage("reco.er.could.not.find.barcode"), e.getCause().getMessage());
        }
    }

    @Test
    public void digitInNumberBoxIsRead() throws Exception
    {
        // the program's start, as far as the digit model needs it (its temp folder)
        Initializer.init(null, null);
        BufferedImage image = drawPage(null);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        // the dotted box as the form prints it, and a 7 written into it
        int left = (int) (5 * PX), top = (int) ((29.7 - 20 - 0.9) * PX), size = (int) (0.9 * PX);
        g.setStroke(new BasicStroke(2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 1, new float[] { 2, 18 }, 0));
        g.drawRect(left + size * 17 / 100, top + size / 10, size * 66 / 100, size * 80 / 100);
        g.setFont(new Font("SansSerif", Font.PLAIN, 80));
        g.drawString("7", left + 32, top + 82);
        g.dispose();
        RecognizedData data = recognize(image, "createDigitImages");
        assertEquals(ClassifiedDigit.SEVEN, data.getDigitClassValue("5", Integer.valueOf(1)));
    }

    private RecognizedData recognize(String code) throws Exception
    {
        return recognize(drawPage(code), "readBarcode128");
    }

    /**
     * The steps of execute() from the loaded page and its corners up to the given step: the
     * barcode (readBarcode128) or the number boxes of page 1 (createDigitImages).
     */
    private RecognizedData recognize(BufferedImage image, String step) throws Exception
    {
        File page = new File(Files.createTempDirectory("reco").toFile(), "scan1.png");
        ImageIO.write(image, "png", page);

        PageRecognizer recognizer = new PageRecognizer();
        // the sheet layout as execute() reads it from the questionnaire's XML
        SAXParserFactory.newInstance().newSAXParser()
                .parse(new InputSource(new StringReader(LAYOUT)), new MarkPositionParser(recognizer));
        // the steps of execute() from the loaded page and its corners up to the Code 128; execute()
        // goes on to the exam's database for the questionnaire of the ID
        RecognizedData data = recognizer.data;
        data.tiffTL.setLocation(pixel(1, 28.7));
        data.tiffTR.setLocation(pixel(20, 28.7));
        data.tiffBL.setLocation(pixel(1, 1));
        data.tiffBR.setLocation(pixel(20, 1));
        data.setId(12);
        Field tiffImage = PageRecognizer.class.getDeclaredField("tiffImage");
        tiffImage.setAccessible(true);
        tiffImage.set(recognizer, new DensityImage(page.getPath(), 5, 35, recognizer));
        Method method = PageRecognizer.class.getDeclaredMethod("setUnrotatedTransform");
        method.setAccessible(true);
        method.invoke(recognizer);
        if (step.equals("translateBarcode"))
        {
            // the ID code's area as the sheet layout gives it, and the page as execute() hands it on
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
                    "<EVALUATION><ID PAGE=\"1\"><POSITION X=\"15\" Y=\"0.4\" W=\"4\" H=\"1.2\"/></ID></EVALUATION>")),
                    new MarkPositionParser(recognizer));
            Field frameFinder = PageRecognizer.class.getDeclaredField("frameFinder");
            frameFinder.setAccessible(true);
            ((CornerLocator) frameFinder.get(recognizer)).setImage((DensityImage) tiffImage.get(recognizer));
            method = PageRecognizer.class.getDeclaredMethod(step, boolean.class);
            method.setAccessible(true);
            method.invoke(recognizer, false);
            return data;
        }
        if (step.equals("readBarcode128"))
        {
            method = PageRecognizer.class.getDeclaredMethod(step);
            method.setAccessible(true);
            method.invoke(recognizer);
            return data;
        }
        // as execute() hands the page's fields and the transform on to the recognized data
        Method parse = PageRecognizer.class.getDeclaredMethod("parseQuestionnaire", String.class, int.class);
        parse.setAccessible(true);
        parse.invoke(recognizer, LAYOUT, 1);
        Field transform = PageRecognizer.class.getDeclaredField("transform");
        transform.setAccessible(true);
        data.setCtParams((PaperPageLayout) transform.get(recognizer));
        Method digits = RecognizedData.class.getDeclaredMethod(step, DensityImage.class, PageRecognizer.class, String.class);
        digits.setAccessible(true);
        digits.invoke(data, tiffImage.get(recognizer), recognizer, "scan1");
        return data;
    }

    private static DoublePoint pixel(double xCm, double yCm)
    {
        return new DoublePoint(xCm * PX, (29.7 - yCm) * PX);
    }

    /** A white A4 page at 300 dpi, 1 bit, with the Code 128 barcode when code is given. */
    private static BufferedImage drawPage(String code) throws Exception
    {
        BufferedImage image = new BufferedImage(2480, 3508, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        if (code != null)
        {
            // the jar's Code128Writer, loaded apart from the Code128Reader stand-in that shadows
            // the reader it uses
            URL jar = BinaryBitmap.class.getProtectionDomain().getCodeSource().getLocation();
            Class<?> writer = new URLClassLoader(new URL[] { jar }, null).loadClass("com.google.zxing.oned.Code128Writer");
            boolean[] bars = (boolean[]) writer.getMethod("encode", String.class)
                    .invoke(writer.getConstructor().newInstance(), code);
            int module = (int) (3.5 * PX) / bars.length;
            int top = (int) ((29.7 - 1.2) * PX);
            for (int i = 0; i < bars.length; i++)
            {
                if (bars[i])
                {
                    g.fillRect((int) (1.6 * PX) + i * module, top, module, (int) (0.8 * PX));
                }
            }
        }
        g.dispose();
        return image;
    }
}
