/*
 * Edits an image element of a catalog. setModel copies the element into the fields, and bindModel
 * or createModel copy the fields back, turning the printed size from a slider percentage into
 * millimetres. The image's own size in centimetres comes from the preview's pixel size read at 72
 * per inch. That size caps the slider so the printed width stays within the page, and it turns
 * stored millimetres back into a percentage. refreshFields and setModel fill the fields inside the
 * updating flag and disableUpdates, and both rely on the controls that initComponents creates.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import net.miginfocom.layout.CC;

import org.apache.log4j.Logger;

/**
 * Editor for an image element: title, image file with preview, and the printed size as a share
 * of the image's own size. The size is stored on the element in millimetres.
 */
public class ImageEditorPanel extends AbstractEditor {

    private static final Logger log = Logger.getLogger(ImageEditorPanel.class);

    /**
     * Widest printed image in centimetres, the text width of the page.
     */
    private static final float MAX_WIDTH_CM = 17F;

    ImagePreview imagePreview;

    JLabel fileLabel;

    ValidatingTextField nameField;

    /**
     * The own size of the image in centimetres.
     */
    float widthCm;

    float heightCm;

    /**
     * Set while the fields are filled by the program.
     */
    boolean updating;

    private JSlider scaleSlider;

    private JLabel percentLabel;

    private JButton chooseButton;

    private JButton sizeButton;

    private ListenerCheckBox fixedPosBox;

    public ImageEditorPanel(boolean selfAsChangeNotifier, boolean creating) {
        this(selfAsChangeNotifier, creating, false);
    }

    public ImageEditorPanel(boolean selfAsChangeNotifier, boolean creating, boolean readOnly) {
        super(selfAsChangeNotifier, creating, readOnly);
    }

    /**
     * Whether the file can be chosen here.
     */
    protected boolean hasFileField() {
        return true;
    }

    /**
     * The id of the edited element, or null.
     */
    static Integer getQuestionId(ImageEditorPanel editor) {
        return editor.getModel() == null ? null : editor.getModel().getDbId();
    }

    final Component getParentComponent() {
        return getPanel();
    }

    @Override
    public void initComponents() {
        super.initComponents();
        nameField = UiFactory.createValidatingTextField(20, 300, selfEditor);
        imagePreview = new ImagePreview(new Dimension(250, 150));
        fileLabel = createLabel("");
        chooseButton = new JButton("Bild wählen ...");
        chooseButton.addActionListener(new ImageChooserListener(this, new JFileChooser()));
        // The slider is a percentage of the own size, from 1 to 100 and starting at 100;
        // updateSizeLimits may lower its maximum but never above 100.
        scaleSlider = new JSlider(1, 100, 100);
        scaleSlider.addChangeListener(new RefreshChangeListener(this));
        percentLabel = createLabel("");
        sizeButton = new JButton("Originalgröße");
        sizeButton.addActionListener(new PreviewSizeListener(this));
        fixedPosBox = UiFactory.createListenerCheckBox(selfEditor);
    }

    @Override
    protected void addHeader(JPanel panel) {
        super.addHeader(panel);
        addTextRow(panel, "Titel");
        panel.add(nameField, fieldConstraints);
        if (hasFileField()) {
            addTextRowWithButton(panel, "Datei", chooseButton);
            panel.add(fileLabel, fieldConstraints);
        }
        addTextRow(panel, "Vorschau");
        panel.add(imagePreview);
        addTextRowWithButton(panel, "Größe", sizeButton);
        panel.add(scaleSlider, fieldConstraints);
        panel.add(percentLabel, new CC().skip(1).growX());
        if (!isReadOnly()) {
            addTextRow(panel, Messages.getMessage("exameditor.fixedpos"));
            panel.add(fixedPosBox);
        }
    }

    /**
     * The slider may not make the image wider than the page.
     */
    final void updateSizeLimits() {
        // Example: a 34 cm wide image gives 17 * 100 / 34 = 50, so at most 50 %. A 10 cm image
        // gives 170, held to 100. A 2000 cm image gives 0.85, cut to 0 and raised to 1. With no
        // image, width 0, the full range of 1 to 100 stays.
        int max = widthCm <= 0 ? 100 : Math.min(100, Math.max(1, (int) (MAX_WIDTH_CM * 100 / widthCm)));
        scaleSlider.setMaximum(max);
    }

    final void updatePercentLabel() {
        float scale = scaleSlider.getValue() / 100F;
        // Shows the printed size in the default locale's number format, e.g. a 20 x 10 cm image at
        // 50 % reads 10.0 x 5.0 cm (50 %).
        percentLabel.setText(String.format("%.1f x %.1f cm (%d %%)", widthCm * scale, heightCm * scale, scaleSlider.getValue()));
    }

    private int getWidthMillimeters() {
        // Centimetres times percent divided by 10 gives millimetres: 20 cm at 50 % is 20 * 50 / 10
        // = 100 mm, rounded to the nearest whole millimetre.
        return Math.round(widthCm * scaleSlider.getValue() / 10F);
    }

    private int getHeightMillimeters() {
        return Math.round(heightCm * scaleSlider.getValue() / 10F);
    }

    @Override
    public final String getTitle() {
        // A missing file is reported before the title is checked, so with neither a file nor a
        // title only the file message comes back.
        if (imagePreview.getImageFile() == null) {
            return "Es ist kein Bild gewählt.";
        }
        return validateNotEmpty(nameField.getText(), "Titel");
    }

    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.IMAGE.getIcon();
    }

    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.IMAGE.getLabel();
    }

    @Override
    public final void refreshFields() {
        updating = true;
        disableUpdates();
        nameField.setText(null);
        fileLabel.setText("");
        imagePreview.setImageFile(null);
        widthCm = 0;
        heightCm = 0;
        // The width is zero here, so the maximum goes back to 100 before the slider is set; a
        // lower maximum left by an earlier image would cut the 100 down.
        updateSizeLimits();
        scaleSlider.setValue(100);
        fixedPosBox.setSelected(false);
        updatePercentLabel();
        enableUpdates();
        updating = false;
    }

    @Override
    public final void clearFields() {
        nameField.commitIfChanged();
    }

    @Override
    public void setInitialized(boolean initialized) {
        super.setInitialized(initialized);
        nameField.setEditable(initialized);
        chooseButton.setEnabled(initialized);
        sizeButton.setEnabled(initialized);
        scaleSlider.setEnabled(initialized);
        fixedPosBox.setEnabled(initialized);
    }

    @Override
    public final void setModel(CatalogItem item) {
        ImageItem image = (ImageItem) item;
        super.setModel(image);
        updating = true;
        disableUpdates();
        nameField.setText(image.getOwnTitle());
        imagePreview.setImageFile(image.getFile());
        fileLabel.setText(image.getFile() == null ? "" : image.getFile().getName());
        // This must follow setImageFile so the preview already holds the new image whose pixel
        // size is read.
        widthCm = PdfTextFormatter.inchToCm(imagePreview.getImageWidth() / 72F);
        heightCm = PdfTextFormatter.inchToCm(imagePreview.getImageHeight() / 72F);
        // The maximum is set before the value because the slider clamps any value to its current
        // range.
        updateSizeLimits();
        // Stored millimetres back to percent: 100 mm on a 20 cm image gives 100 * 10 / 20 = 50.
        // Without a readable size the slider shows 100.
        scaleSlider.setValue(widthCm <= 0 ? 100 : Math.round(image.getWidth() * 10F / widthCm));
        fixedPosBox.setSelected(image.isMarked());
        updatePercentLabel();
        enableUpdates();
        updating = false;
    }

    @Override
    public final void bindModel(CatalogItem item) {
        ImageItem image = (ImageItem) item;
        image.setTitle(nameField.getText());
        image.setFile(imagePreview.getImageFile());
        image.setWidth(getWidthMillimeters());
        image.setHeight(getHeightMillimeters());
        // Any percentage other than 100 marks the element as scaled.
        image.setScaled(scaleSlider.getValue() != 100);
        image.setMarked(fixedPosBox.isSelected());
        notifyChange(image, image.getParent());
    }

    @Override
    public final CatalogItem createModel() {
        // Builds a new element from the same field values that bindModel writes, with the first
        // and last arguments null; unlike bindModel it sends no change notice.
        ImageItem image = new ImageItem(null, nameField.getText(), scaleSlider.getValue() != 100,
                imagePreview.getImageFile(), getWidthMillimeters(), getHeightMillimeters(), null);
        image.setMarked(fixedPosBox.isSelected());
        return image;
    }
}
