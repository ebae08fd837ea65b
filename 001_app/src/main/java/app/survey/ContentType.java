/*
 * Sorts a list of strings into three display categories by count and length.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

public enum ContentType {
    
    NORMAL,
    CODED,
    MANY;

    
    /**
     * More than 20 entries gives MANY, and a third entry longer than 20 characters gives CODED.
     * With more than two entries, even and odd positions are summed separately, and either sum
     * above 50 gives CODED. Example: six entries of 18 characters give 54, so CODED; an empty list
     * is NORMAL.
     */
    public static ContentType classify(List param) {
        int cnt;
        
        if (param.size() > 20)
            return ContentType.MANY;
        
        // more than two entries longer than 20 characters
        
        cnt = 0;
        for(Iterator iter = param.iterator(); iter.hasNext();)
        {
            String element = (String) iter.next();
            
            if (element.length() > 20 && ++cnt > 2) 
            {
                return ContentType.CODED;
            }
        }
        
        if (param.size() > 2) {

            for(int i = 0; i < 2; i++) {
                int totalLength = 0;
    
    
                for(int j = i; j < param.size(); j+=2) {
                    totalLength += ((String) param.get(j)).length();
                }
    
                if (totalLength > 50) {
                    return ContentType.CODED;
                }
            }
        }
        
        return ContentType.NORMAL;
    }
}
