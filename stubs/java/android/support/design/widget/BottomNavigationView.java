package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.ixnoria.openloanschad.R;

/**
 * Stand-in for the design library's bottom navigation (not served here): one button per item of
 * its app:menu, titled by the item; a tap hands that item to the listener.
 */
public class BottomNavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView);
        PopupMenu popup = new PopupMenu(context, this);
        popup.inflate(a.getResourceId(R.styleable.BottomNavigationView_menu, 0));
        a.recycle();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            Button button = new Button(context);
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) {
                        // Ignores the listener's return value, whereas the design library uses it
                        // to decide whether the tapped item becomes the selected one.
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
