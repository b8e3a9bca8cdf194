/*
 * Fills one patent row from a PatentRecord in bind. Title and summary go through
 * KeywordMarkUtils.parseHighlight, so search keywords stay marked. The other lines go through
 * setLine, which strips em tags and puts the value into a labelled string resource. The view
 * fields are looked up once in the constructor from rootView, which the superclass provides.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.PatentRecord;

/**
 * One patent of the patent search results: highlighted title, publication number, applicant,
 * inventor, publication date and the one-sentence summary (the abstract when there is none). A
 * line whose value is missing is hidden.
 */
public final class RecordViewHolder extends SearchItemHolder {
    public final TextView titleText;
    public final TextView numberText;
    public final TextView applicantText;
    public final TextView inventorText;
    public final TextView dateText;
    public final TextView summaryText;

    public RecordViewHolder(ViewGroup parent) {
        super(parent);
        titleText = (TextView) rootView.findViewById(R.id.tv_patent_title);
        numberText = (TextView) rootView.findViewById(R.id.tv_patent_number);
        applicantText = (TextView) rootView.findViewById(R.id.tv_patent_applicant);
        inventorText = (TextView) rootView.findViewById(R.id.tv_patent_inventor);
        dateText = (TextView) rootView.findViewById(R.id.tv_patent_date);
        summaryText = (TextView) rootView.findViewById(R.id.tv_patent_summary);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_patent_record;
    }

    @Override
    public void bind(int position, Object item) {
        // The item must be a PatentRecord; any other type throws ClassCastException here.
        PatentRecord record = (PatentRecord) item;
        titleText.setText(KeywordMarkUtils.parseHighlight(record.getTitle()));
        // The current assignee wins, and only an empty one falls back to the first assignee.
        String applicant = TextUtils.isEmpty(record.getCurrentAssignee()) ? record.getFirstAssignee() : record.getCurrentAssignee();
        String summary = TextUtils.isEmpty(record.getOneSummary()) ? record.getAbstracts() : record.getOneSummary();
        setLine(numberText, R.string.patent_number, record.getPn());
        setLine(applicantText, R.string.patent_applicant, applicant);
        setLine(inventorText, R.string.patent_inventor, record.getInventor());
        setLine(dateText, R.string.patent_publication_date, record.getPbdt());
        // Visibility is set in both branches because the holder is reused: a summary hidden for
        // one record must be shown again for the next.
        if (TextUtils.isEmpty(summary)) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(KeywordMarkUtils.parseHighlight(summary));
        }
    }

    /**
     * The value is the only format argument; a publication number, for example, is placed into the
     * patent_number string. An empty or null value hides the line instead of showing the label
     * alone.
     */
    private void setLine(TextView view, int format, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(context.getString(format, KeywordMarkUtils.removeEmTags(value)));
    }
}
