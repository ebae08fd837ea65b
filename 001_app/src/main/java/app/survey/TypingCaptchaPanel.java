/*
 * Challenge card in which the user has to type a random string shown in a label. refresh draws a
 * new ten-character string, shows it and clears the input. validateInput then compares what was
 * typed.
 */
package app.survey;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class TypingCaptchaPanel
  extends CaptchaChallenge
{
  private JTextField input;
  /**
   * Null until refresh is called for the first time.
   */
  private String expected;
  private JLabel prompt;
  
  @Override
  public final String validateInput()
  {
    // Returns null on a case-insensitive match with expected or bypassAnswer, and the error
    // text otherwise.
    String enteredText = input.getText();
    if ((enteredText.equalsIgnoreCase(expected)) || (enteredText.equalsIgnoreCase(bypassAnswer))) {
      return null;
    }
    return "Sie haben sich vertan.";
  }
  
  @Override
  final Component createInput()
  {
    Box top = Box.createVerticalBox();
    
    input = new JTextField(12);
    
    // A horizontal strut inside the vertical box sets a minimum width of gap.
    top.add(Box.createHorizontalStrut(gap));
    
    prompt = UiFactory.createLabel("", GuiConstants.largeBoldFont);
    
    top.add(UiFactory.createColumn(UiFactory.createLabel("Bitte abtippen:", GuiConstants.plainFont), Box.createHorizontalStrut(gap), prompt));
    
    top.add(Box.createVerticalStrut(10));
    top.add(input);
    
    return top;
  }
  
  @Override
  public final void refresh()
  {
    expected = RandomUtil.randomString(10);
    prompt.setText(expected);
    // Clearing the field keeps the previous attempt's text out of the new challenge.
    input.setText(null);
  }
  
  @Override
  public final String getCardName()
  {
    return "token";
  }
}
