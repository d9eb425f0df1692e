/*
 * Builds a list row for one support-type key and shows it as a localized label chosen by
 * getSupportTypeNameResId. The row is always enabled, always fully opaque and always shows its
 * divider. The key is kept as given so getSupportType can return it.
 */
package com.dravovex.remote.ui.adapters.navbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;

public class SupportTypeItem implements Item {
    private final String supportType;
    /**
     * Starts at 0, the same type SpeakerItem reports. It is package-private and mutable, so code
     * in this package can change what getViewType returns.
     */
    int viewType = 0;

    public SupportTypeItem(String supportType) {

        this.supportType = supportType;
    }

    @Override
    public <T extends BaseViewHolder> void bind(T yholder) {

        ViewHolder holder = (ViewHolder) yholder;
        holder.itemView.setAlpha(1);
        holder.mSupportTypeName.setText(getSupportTypeNameResId());
        holder.mDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_navbar_support_type_list_item, parent, false);
        final BaseViewHolder holder = new ViewHolder(v);
        holder.itemView.setTag(holder);
        return holder;
    }

    public String getSupportType() {
        return supportType;
    }

    /**
     * Maps the three known keys to their string resources, and any other key falls back to the
     * generic type-of-support label. For example, "reportIssues" gives sup_support_report_issue
     * and "other" gives sup_type_of_support. A null supportType throws NullPointerException from
     * the string switch.
     */
    public int getSupportTypeNameResId() {
        int res;
        switch (supportType) {
            case "reportIssues":
                res = R.string.sup_support_report_issue;
                break;
            case "generalEnquiries":
                res = R.string.sup_support_general_enquiries;
                break;
            case "giveSuggestions":
                res = R.string.sup_support_give_suggestions;
                break;
            default:
                res = R.string.sup_type_of_support;
                break;
        }
        return res;
    }

    @Override
    public boolean isEnabled() {

        return true;
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text_support_type_name)
        TextView mSupportTypeName;

        @BindView(R.id.view_divider)
        View mDivider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
