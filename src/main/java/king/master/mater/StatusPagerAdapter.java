package king.master.mater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import king.master.hindibadboy.R;

/**
 * One pager_single_view is inflated per position of statuses.
 */
public class StatusPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private Context context;
    List<ListItem> statuses;
    /**
     * Reassigned on every page creation, so it points at the last page built, not the visible one.
     */
    TextView pageText;
    LayoutInflater inflater;

    public StatusPagerAdapter(Context paramContext, List<ListItem> statuses) {
        this.context = paramContext;
        this.statuses = statuses;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        // The root of pager_single_view must be a LinearLayout, or this cast and the one in isViewFromObject
        // throw ClassCastException.
        paramViewGroup.removeView((LinearLayout) paramObject);
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, final int paramInt) {
        View view = inflater.inflate(R.layout.pager_single_view, paramViewGroup, false);

        pageText = view.findViewById(R.id.tvJox);

        // A position past the end of the list shows a toast and leaves the layout's default text.
        // The page is still added and returned.
        try {
            ListItem status = this.statuses.get(paramInt);
            pageText.setText(status.getText());
        } catch (IndexOutOfBoundsException ignored) {
            Toast.makeText(context, "Something wrong..", Toast.LENGTH_SHORT).show();
        }
        paramViewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == (LinearLayout) paramObject;
    }
}
