/*
 * Parses comma-separated key=value text into a HashMap of trimmed strings.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class QueryParamParser {
    public static final Map parseParams (String queryParams) {
        Map params = new HashMap();
        // Null or empty input gives an empty, mutable map.
        if (queryParams == null || queryParams.length() == 0) {
            return params;
        }

        StringTokenizer tokenizer = new StringTokenizer(queryParams, ",");

        while( tokenizer.hasMoreTokens() ) {
            // Example: "a=1, b ,c=2=3" maps a to "1" and b to null, while "c=2=3" splits into
            // three parts and is skipped. A later duplicate key overwrites an earlier one.
            String[] item = tokenizer.nextToken().trim().split("=");
            if (item != null) {
                if (item.length == 2) {
                    params.put(item[0].trim(), item[1].trim());
                } else if (item.length == 1) {
                    params.put(item[0].trim(), null);
                }
            }

        }

        return params;
    }
}
