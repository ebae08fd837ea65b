/*
 * Builds one PDF history chart per person for evaluations in a date range. configure or
 * configureFromQuery must run before execute. execute groups each person's evaluations by their
 * block, keeping only blocks whose grouping equals the filter when one is set, and also pools them
 * per block across all persons. Each pooled block is ranked once by GroupRankingCalculator, then
 * writePersonReport draws every person's scores or ranks from those shared rankings into a chart
 * on an A4 page. Every created file path is collected in generatedFiles; progress runs 0–60 for
 * ranking and 60–100 for writing.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * Renders a history report for each {@link Person}.
 */
public class PersonHistoryReport extends ProgressTask 
												  implements Listable
{
    private static final Logger	logger = Logger.getLogger(PersonHistoryReport.class);
    

    /**
     * Start and end of the period handed to Evaluation.findByLecturerAndDates for each person.
     */
    private Date startDate;

    private Date endDate;

    /**
     * Raw list; execute casts each element to Person, so an element of another type fails there.
     */
    private List persons;

    /**
     * When null, reports go to temp files instead of files named by fileNamer.
     */
    private File outputDir;

    /**
     * Built in configure with the PERSON context; createReportFile uses it only when outputDir is
     * set.
     */
    private FileNamePattern fileNamer;

    /**
     * Absolute report paths appended by createReportFile. writePersonReport removes an entry only
     * on FileNotFoundException, and clearGeneratedFiles empties the list.
     */
    private ArrayList generatedFiles;

    /**
     * Compared with Evaluation2.getGrouping(); null keeps every grouping. The same value is
     * substituted for the 'bereich' text variable.
     */
    private String filter;

    {
        // Set in an instance initializer, so the list exists before any constructor body runs and
        // list never returns null.
        generatedFiles = new ArrayList();
    }

    public PersonHistoryReport()
    {}

    @Override
    @SneakyThrows
    public final void execute()
    {
            int size = this.persons.size();
            
            // personGroupingSets maps Person to a map from block to that person's evaluations.
            // perGroupingRanking maps block to the evaluations of all persons, which is the pool
            // each ranking is computed over.
            HashMap personGroupingSets = new HashMap(size);
            HashMap perGroupingRanking = new HashMap();
            
            
            
            {
                HashMap groupingSet;
                for (Person person:(List<Person>) this.persons)
                {
                    List profiles;
                    // The map is presized to the number of evaluations the finder returns for this
                    // person and period.
                    groupingSet = new HashMap((profiles = Evaluation.findByLecturerAndDates(person,this.startDate,this.endDate)).size());
                    List events;
                    for (Evaluation e:(List<Evaluation>) profiles)
					{
                    	Evaluation2 block = e.getEvaluation();
                        if (this.filter == null || this.filter.equals(block.getGrouping()))
                        {
                        	// Appends e to the block's list, creating the list the first time the
                        	// block appears. The put is repeated for existing lists and just
                        	// stores the same list again.
                        	if (groupingSet.containsKey(block))
                            {
                                events = (List) groupingSet.get(block);
                            }
                            else
                            {
                                events = new ArrayList();
                            }
                        	events.add(e);
                            groupingSet.put(block,events);
                            
                            // Same append into the cross-person pool, so a block shared by two
                            // persons collects both persons' evaluations.
                            if (perGroupingRanking.containsKey(block))
                            {
                                events = (List) perGroupingRanking.get(block);
                            }
                            else
                            {
                                events = new ArrayList();
                            }
                        	events.add(e);
                            perGroupingRanking.put(block,events);
                        }
					}
                    // Stored even when empty; writePersonReport then skips that person.
                    personGroupingSets.put(person,groupingSet);
                }
            }
            
            // no grouping found for the selected persons: nothing to report
            int groupcount;
            if ((groupcount = perGroupingRanking.keySet().size()) == 0)
            {
                throw new EvaluationException("Keine Daten gefunden.","F\u00fcr die gew\u00e4hlte(n) Person(en) wurden keine Daten f\u00fcr den angegebenen Zeitraum gefunden.");
            }
            
			// The thresholds come from the open subject's publication block, not from the
			// evaluated blocks. They are applied identically to every ranking and cover letter.
			Evaluation2 block = MainFrame.requireOpenFach().getPublication();
			int in_0 = HistoryResultTexts.getMinVotes(block);
			int in_1 = HistoryResultTexts.getMinReturnRate(block);
			int in_2 = HistoryResultTexts.getWorstValue(block);
			int in_3 = HistoryResultTexts.getBestValue(block);
            
            // one ranking per grouping, using the first 60% of the progress range
            GroupRankingCalculator ranking;
            HashMap perGroupingRanking2 = new HashMap();
            
            {
	            int rankIndex = 0;
	            // Each block gets an equal slice of 0–60. With 4 blocks the step is 15, giving
	            // 0–15, 15–30, 30–45 and 45–60.
	            double step = 60 / groupcount;
	            for (Evaluation2 grouping:(Set<Evaluation2>) perGroupingRanking.keySet())
	            {
	                ranking = new GroupRankingCalculator();
	                int startProgress = (int) (rankIndex * step);
	                rankIndex++;
	                // Ranks the block's pooled evaluations across all persons, so each person is
	                // later placed relative to the others. This task and the slice bounds are
	                // passed along with the four thresholds.
	                ranking.calculate(ComparisonScope.EVAL,(List) perGroupingRanking.get(grouping),this,startProgress,(int) (rankIndex * step),null,null,Integer.valueOf(in_0),Integer.valueOf(in_1),Integer.valueOf(in_2),Integer.valueOf(in_3));
	                perGroupingRanking2.put(grouping,ranking);
	            }
            }
            
            // write report
            int i = 0;
            for (Person person:(List<Person>) this.persons)
            {
                // With i counting from 0, person i of size maps into the 60–100 range before that
                // person's report is written.
                this.reportRangeProgress(i++,size,60,100,"Personenhistorie erstellen","Erstelle Historie f\u00fcr " + person.getDisplayName());
                writePersonReport(person,(HashMap) personGroupingSets.get(person),perGroupingRanking2,block,in_0,in_1,in_2,in_3);
            }
    }

    /**
     * Writes one PDF for person from its block map and the shared rankings, or no file when no
     * evaluation of the person has a score or rank. A DocumentException or FileNotFoundException
     * is logged and the method returns normally. Any other failure closes the document and
     * propagates.
     */
    private void writePersonReport(Person person, HashMap personGroupingSets, HashMap perGroupingRankings, Evaluation2 block, int in_0, int in_1, int in_2, int in_3)
    {
        // one chart entry per evaluation of every grouping, groupings sorted
        if (personGroupingSets.isEmpty())
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Not processing " + person.getDisplayName() + " as there are no ranking scores available.");
            }
            return;
        }
        String filename = null;
        Document pdfDocument = null;
        
        try
        {
        try
        {
            ArrayList gList;
            // Blocks are sorted by Evaluation2.COMPARATOR, so chart points follow that order;
            // within a block, evaluations keep the finder's order.
            Collections.sort(gList = new ArrayList(personGroupingSets.keySet()),Evaluation2.COMPARATOR);

            String dateno;
            int dateix;
            // These form four parallel lists with one entry per chart point. ll holds labels,
            // scoresDomain scores, totalsDomain ranks and rankingsDomain the block's group count.
            List scoresDomain = new ArrayList(perGroupingRankings.values().size());
            List totalsDomain = new ArrayList(perGroupingRankings.values().size());
            List rankingsDomain = new ArrayList(perGroupingRankings.values().size());
            boolean rankOnly = HistoryResultTexts.isRankOnly(block);
			boolean showRank = HistoryResultTexts.isShowRank(block);
			String rankPrefix = HistoryResultTexts.getRankPrefix(block);
            List ll = new ArrayList(perGroupingRankings.values().size());
            List gListDomain;
            for (Evaluation2 domain:(List<Evaluation2>) gList)
            {
                gListDomain = (List) personGroupingSets.get(domain);
                GroupRankingCalculator personRankingCalculator = (GroupRankingCalculator) perGroupingRankings.get(domain);
                Date finishDate;
                // The label is the block's finish date, or "n/a" when it has none; every point of
                // a block shares it.
                dateno = ((finishDate = domain.getFinishDate()) != null ? Stuff.formatDate(finishDate) : "n/a");
                // The group count of this block's ranking is stored beside each point's rank.
                dateix = personRankingCalculator.getGroupCount();
                for (Evaluation e:(List<Evaluation>) gListDomain)
                {
                    Double score = personRankingCalculator.findScoreValue(e,person);
                    Integer rank = personRankingCalculator.getRank(e,person);
                    // A point is kept when either value exists; the other one may then be null in
                    // its list.
                    if (score != null || rank != null)
                    {
                        // With debug logging on, the label also carries the evaluation id, so the
                        // chart text depends on the log level.
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("Score for " + Stuff.abbreviate(e.toString(),20) + ": " + score);
                            ll.add(dateno+" (Id: "+e.getId()+")");
                        }
                        else
                        {
                            ll.add(dateno);
                        }
                        scoresDomain.add(score);
                        totalsDomain.add(rank);
                        rankingsDomain.add(Integer.valueOf(dateix));
                    }
                }
            }


            // All four lists grow together, so this holds exactly when at least one point was
            // kept.
            if (!(scoresDomain.isEmpty()&&totalsDomain.isEmpty())&&!ll.isEmpty())
            {
                {
                    String txtHeader, txtTitle, txtCoverLetter;
                    // The templates depend on rankOnly. Participant placeholders are filled first,
                    // then 'bereich' gets the filter, then resolveEmptyConditions runs on the
                    // result.
                    txtHeader = Stuff.resolveEmptyConditions(Stuff.replaceVariable(PlaceholderUtil.replaceParticipantPlaceholders(person,(rankOnly?HistoryResultTexts.getRankOnlyHeader(block):HistoryResultTexts.getHeader(block))),"bereich",this.filter));
                    txtTitle = Stuff.resolveEmptyConditions(Stuff.replaceVariable(PlaceholderUtil.replaceParticipantPlaceholders(person,(rankOnly?HistoryResultTexts.getRankOnlyTitle(block):HistoryResultTexts.getTitle(block))),"bereich",this.filter));
                    // Before those same steps, the cover letter has minBew, minBewPerc,
                    // schlechtesterWert and besterWert replaced by the four thresholds in that
                    // order.
                    txtCoverLetter = Stuff.resolveEmptyConditions(Stuff.replaceVariable(PlaceholderUtil.replaceParticipantPlaceholders(person,
                    										Stuff.replaceVariable(Stuff.replaceVariable(Stuff.replaceVariable(Stuff.replaceVariable((rankOnly?HistoryResultTexts.getRankOnlyCoverLetter(block):HistoryResultTexts.getCoverLetter(block)),
                    																"minBew",String.valueOf(in_0))
                    																,"minBewPerc",String.valueOf(in_1))
                    																,"schlechtesterWert",String.valueOf(in_2))
                    																,"besterWert",String.valueOf(in_3))),
                    														"bereich",this.filter));

                    float width, cm_height;
                    // Width is 1.5 cm per point, capped at 26 cm. 8 points give 12 cm, below 17
                    // cm, so the page is portrait with a 17×17 cm chart. 12 points give 18 cm,
                    // landscape with an 18×13 cm chart. 20 points hit the 26 cm cap.
                    width = PdfTextFormatter.cmToPoints(Math.min(26,ll.size() * 1.5f));
                    float portraitWidth = PdfTextFormatter.cmToPoints(17);
                    if (width < portraitWidth)
                    {
                        // A4 portrait
                        width = portraitWidth;
                        cm_height = portraitWidth;
                        pdfDocument = new Document(PageSize.A4);
                    }
                    else
                    {
                        // A4 landscape
                        cm_height = PdfTextFormatter.cmToPoints(13);
                        pdfDocument = new Document(PageSize.A4.rotate());
                    }
                    
                    // The path is registered in generatedFiles before the stream opens; a
                    // FileNotFoundException from the stream removes it again.
                    filename = createReportFile(person);
                    PdfWriter pdfWriter = PdfWriter.getInstance(pdfDocument,new FileOutputStream(filename));
                    
                    // iText then keeps images in the order they are added relative to text instead
                    // of deferring them to a later position.
                    pdfWriter.setStrictImageSequence(true);

                    {
                        Paragraph paraGraph1 = new Paragraph();
                        PdfTextFormatter.addTextToParagraph(txtHeader,PdfTextFormatter.fontSmall,paraGraph1);

                        // The header text repeats on every page, centered and without a border;
                        // false leaves out the page number.
                        HeaderFooter inPara = new HeaderFooter(paraGraph1,false);
                        inPara.setAlignment(Element.ALIGN_CENTER);
                        inPara.setBorder(Rectangle.NO_BORDER);
                        pdfDocument.setHeader(inPara);

                    
                        Paragraph out0Para = new Paragraph();
                        PdfTextFormatter.addTextToParagraph("\u2014 ",PdfTextFormatter.fontSmall,out0Para);

  						Paragraph out1Para = new Paragraph();
  						PdfTextFormatter.addTextToParagraph(" \u2014",PdfTextFormatter.fontSmall,out1Para);

                        // The two phrases wrap the page number, giving a footer such as "— 3 —".
                        HeaderFooter pageOut = new HeaderFooter(out0Para,out1Para);
                        pageOut.setBorder(Rectangle.NO_BORDER);
                        pageOut.setAlignment(Element.ALIGN_CENTER);
                        pdfDocument.setFooter(pageOut);
                    
                        // Protection, header and footer are all set before open(), because iText
                        // applies header and footer from the first page opened.
                        PdfProtection pr = new PdfProtection(PdfRestriction.NONE);
                        pr.protect(pdfWriter,pdfDocument);
                    
                        pdfDocument.open();
                        // Direct content is fetched after open() and passed to the chart
                        // renderers.
                        PdfContentByte pc = pdfWriter.getDirectContent();
                        
                        {
                        	Paragraph header2 = new Paragraph();
                            PdfTextFormatter.addTextToParagraph(txtTitle,PdfTextFormatter.fontTitle,header2);

                            header2.setAlignment(Element.ALIGN_CENTER);
                            header2.setSpacingAfter(20);
                            pdfDocument.add(header2);

                            PdfTextFormatter.addText(pdfDocument,txtCoverLetter,PdfTextFormatter.fontSmall);

                            Paragraph spacing = new Paragraph("");
                            spacing.setSpacingAfter(PdfTextFormatter.cmToPoints(2));
                            pdfDocument.add(spacing);

							boolean gridon = HistoryResultTexts.isShowGrid(block);
							boolean valueon = HistoryResultTexts.isShowValues(block);
							boolean autoon = HistoryResultTexts.isAutoScale(block);

                        	Image img;
                        	// Rank-only charts get labels, ranks and group counts. Otherwise the
                        	// chart gets scores and ranks, plus the rank display flag and prefix.
                        	if (rankOnly)
                        	{
                            	img = RankFeverChartImages.renderToImage(ll,totalsDomain,rankingsDomain,pc,width,cm_height,2,valueon,autoon,gridon);
                        	}
                        	else
                        	{
                            	img = FeverChartImages.renderFeverChart(ll,scoresDomain,totalsDomain,showRank,rankPrefix,pc,width,cm_height,2,valueon,autoon,gridon);
                        	}
                            img.setAlignment(Element.ALIGN_CENTER);
                            img.setSpacingBefore(PdfTextFormatter.cmToPoints(2));
                            pdfDocument.add(img);
                        
                        }
                    }
                }
            }
            else
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Not processing " + person.getDisplayName() + " as there are no ranking scores available.");
                }
                return;
            }
        }
        catch (DocumentException e)
        {
            // This path returns before the final close, so the document is closed here if it was
            // created.
            logger.error("",e);
            if (pdfDocument != null)
            {
            	pdfDocument.close();
            }
            return;
        }
        catch (FileNotFoundException e)
        {
            logger.error("",e);
            // createReportFile added the path, but the stream could not be opened, so the path is
            // dropped from the list again.
            this.generatedFiles.remove(filename);
            return;
        }
        }
        catch (Throwable e)
        {
            // Closes the document on any other failure, then rethrows the same throwable.
            if (pdfDocument != null) 
            {
            	pdfDocument.close();
            }
            throw e;
        }
        // Reached only on success, where pdfDocument is always set; closing finishes writing the
        // PDF.
        pdfDocument.close();
    }

    /**
     * Chooses the output path and records it in generatedFiles. With outputDir set, the name is
     * the pattern's person file name plus ".pdf". Otherwise a temp file is created, and an
     * IOException becomes a ControlledFailureException.
     */
    @SneakyThrows
    private String createReportFile(Person targetObject)
    {
        String result;
        if (this.outputDir != null)
        {
            result = new File(this.outputDir,fileNamer.getPersonFileName(targetObject) + "." + "pdf").getAbsolutePath();
        }
        else
        {
            try
            {
                result = Initializer.createTempFile("cer","pdf",true).getAbsolutePath();
            }
            catch (IOException e)
            {
                logger.error("tmpfile not creatable",e);
                throw new ControlledFailureException("Konnte Temp-Datei nicht schreiben",e);
            }
        }

        this.generatedFiles.add(result);
        return result;
    }

    /**
     * Configures this task for some persons.
     * @param persons All persons on which basis evaluation results must be gathered.
     * @param filter A filter for the groupings.
     * @param start Timeframe start.
     * @param end Timeframe end.
     * @param outputDir The output directory.
     * @param namePattern A pattern to influence the filenames.
     */
    public final void configure(List persons, String filter, Date start, Date end, File outputDir, String namePattern)
    {
        // Overwrites every setting and leaves generatedFiles as it is; call this before execute.
        this.filter = filter;
        this.persons = persons;
        this.startDate = start;
        this.endDate = end;
        this.outputDir = outputDir;
        this.fileNamer = new FileNamePattern(namePattern,ContextType.PERSON);
    }
    
    /**
	 * Configures this task for some persons.
	 * @param rs A persons supplier.
	 * @param filter A filter for the groupings.
	 * @param start Timeframe start.
     * @param end Timeframe end.
	 * @param getOnlyIfCfToken Passed on to the persons supplier.
     * @param outputDir The output directory.
     * @param namePattern A pattern to influence the filenames.
	 */
    public final void configureFromQuery(Subject rs, String filter, Date start, Date end, boolean getOnlyIfCfToken, File outputDir, String namePattern)
    {
    	// The same filter and dates both select the persons and later filter their evaluations.
    	configure(rs.collectEntries(filter,start,end,getOnlyIfCfToken),filter,start,end,outputDir,namePattern);
    }

    @Override
    public final String getActionName()
    {
        return "Personenhistorie erstellen";
    }

    @Override
    public final int getPriority()
    {
        return 1;
    }

    @Override
    public final ArrayList list()
    {
        // Returns the same list object the task appends to, not a copy.
        return this.generatedFiles;
    }

    public final void clearGeneratedFiles()
    {
        if (this.generatedFiles != null)
        {
            this.generatedFiles.clear();
        }
    }
}
