/**
 * Holds the menu and location label arrays, plus wrapText, which breaks a string into display
 * lines by measuring DiffuserCanvas.largeFont widths against DiffuserCanvas.screenWidth. wrapText
 * gathers characters into words and puts each finished word on the current line, or on the next
 * line when it would overflow; a '#' forces a new line. The result is a fixed-size array whose
 * unfilled entries stay null.
 */
final class MenuText
{
    //main menu item names
    static final String[] mainMenuItems =    { "Continue",
                                               "New Game",
                                               "High Scores",
                                               "Settings",
                                               "Help",
                                               "About",
                                               "Exit",
                                             };
    //option menu item names
    static final String[] optionItems    = { "Sound",
                                             "Hints",
                                             "Menu",
                                           };
    //location names
    static final String[] locationNames  = { "The Spent Fuel facility",
                                             "The Plutonium Storage",
                                             "The  Reactor"
                                           };

    //splits text into lines at '#' marks and where a line gets too wide
    public static String[] wrapText( String text ) {
       StringBuffer wordBuffer = new StringBuffer();
       int lineIndex = 0;
       int totalLineLength = 0;
       // Sized as the text's pixel width divided by the line width, plus 60 spare slots: a 600 px
       // text on a 240 px screen gives 600/220 = 2, so 62 slots. A text that needs more lines
       // throws ArrayIndexOutOfBoundsException.
       String[] returnStringArray = new String[(DiffuserCanvas.largeFont.stringWidth(text) / (DiffuserCanvas.screenWidth-20))+60];
           
        for ( int h = 0; h < text.length(); ++h ) {
            // Characters gather into a word until a space or '#', or the end of the text. Spaces
            // stay on the end of their word; '#' is dropped.
            if ( text.charAt(h) != '#' ) {
                wordBuffer.append( "" + text.charAt( h ) );
            } else if ( text.charAt(h) == '#' ) {
                // The characters gathered since the last space start the next line, and the
                // running width restarts at their width.
                totalLineLength = DiffuserCanvas.largeFont.stringWidth( wordBuffer.toString() );
                lineIndex++;
                if ( returnStringArray[lineIndex] != null ) {
                    returnStringArray[lineIndex] = returnStringArray[lineIndex] + wordBuffer.toString();
                } else {
                returnStringArray[lineIndex] = wordBuffer.toString();
                }

                wordBuffer.delete( 0, wordBuffer.length());
            }
            // && binds tighter than ||, so this fires on every space and, on the last character,
            // only if a word is pending; a '#' at the end has already emptied the buffer.
            if ( text.charAt( h ) == ' ' || h == text.length() - 1 && wordBuffer.length() > 0 ) {
                // Wraps against screenWidth-38, narrower than the sizing above: at 240 px the
                // limit is 202, so a 180 px line plus a 30 px word (210) moves the word to a new
                // line whose width becomes 30.
                if (totalLineLength + DiffuserCanvas.largeFont.stringWidth( wordBuffer.toString() ) >= (DiffuserCanvas.screenWidth-38)) {
                    
                    totalLineLength = DiffuserCanvas.largeFont.stringWidth( wordBuffer.toString() );
                    lineIndex++;
                    if ( returnStringArray[lineIndex] != null ) {
                        returnStringArray[lineIndex] = returnStringArray[lineIndex] + wordBuffer.toString();
                    } else {
                        returnStringArray[lineIndex] = wordBuffer.toString();
                    }
                } else {
                    totalLineLength = totalLineLength + DiffuserCanvas.largeFont.stringWidth(wordBuffer.toString());
                    if ( returnStringArray[lineIndex] != null ) {
                        returnStringArray[lineIndex] = returnStringArray[lineIndex] + wordBuffer;
                    } else {
                        returnStringArray[lineIndex] = wordBuffer.toString();
                    }
                }
                wordBuffer.delete( 0, wordBuffer.length());
            }
        }
        return returnStringArray;
    }
}
