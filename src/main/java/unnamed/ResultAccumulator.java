/*
 * Plain holder that a search fills field by field and its screen reads back. Each list setter
 * copies its argument into a new ArrayList and turns null into an empty list, so the holder never
 * shares a list with the caller. The getters return the held lists themselves. current and pages
 * are kept as strings, while total is a plain int.
 */
package unnamed;

import com.huawei.chaspark.beansecond.SearchTextResult;
import com.huawei.chaspark.beansecond.SearchUserResult;
import com.huawei.chaspark.ui.search.bean.DictionarySearchResult;
import com.huawei.chaspark.ui.search.bean.PaperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The combined search result: the dictionary hits, the first paper, the users and the text
 * results of one search, with the text search's paging and the summed hit count. Lists are never
 * null.
 */
public class ResultAccumulator {
    public List<DictionarySearchResult> dictionaryResults = new ArrayList<>();
    public List<PaperInfo> paperResults = new ArrayList<>();
    public List<SearchUserResult> userResults = new ArrayList<>();
    public List<SearchTextResult> textResults = new ArrayList<>();
    public String current;
    public String pages;
    public int total;

    /**
     * Returns the held list itself; adding to it changes this result.
     */
    public List<DictionarySearchResult> getDictionaryResults() {
        return dictionaryResults;
    }

    public void setDictionaryResults(List<DictionarySearchResult> dictionaryResults) {
        // A copy, so later changes to the caller's list don't show here, and null becomes an empty
        // list.
        this.dictionaryResults = dictionaryResults == null ? new ArrayList<>() : new ArrayList<>(dictionaryResults);
    }

    public List<PaperInfo> getPaperResults() {
        return paperResults;
    }

    public void setPaperResults(List<PaperInfo> paperResults) {
        this.paperResults = paperResults == null ? new ArrayList<>() : new ArrayList<>(paperResults);
    }

    public List<SearchUserResult> getUserResults() {
        return userResults;
    }

    public void setUserResults(List<SearchUserResult> userResults) {
        this.userResults = userResults == null ? new ArrayList<>() : new ArrayList<>(userResults);
    }

    public List<SearchTextResult> getTextResults() {
        return textResults;
    }

    /**
     * Accepts a list of any SearchTextResult subtype; the copy is stored as a
     * List<SearchTextResult>.
     */
    public void setTextResults(List<? extends SearchTextResult> textResults) {
        this.textResults = textResults == null ? new ArrayList<>() : new ArrayList<>(textResults);
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Stored as given; no summing happens here.
     */
    public void setTotal(int total) {
        this.total = total;
    }
}
