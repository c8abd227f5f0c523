package com.cyrovik.mcc.ui.adapters;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.util.LineSpacingSpan;

/**
 * @brief Адаптер для отображения периода в Spinner'е
 */
public class SpinnerPeriodAdapter extends ArrayAdapter<String> {
    /** Строка периода */
    public String mText = "";

    /**
     * @brief Конструктор
     *
     * @param activity активность, из которой создаётся адаптер.
     */
    public SpinnerPeriodAdapter(final FragmentActivity activity) {
        // The spinner items come from R.array.array_periods; mText is separate and is what the
        // closed spinner actually displays.
        super(activity, android.R.layout.simple_spinner_dropdown_item,
                activity.getResources().getStringArray(R.array.array_periods));
    }

    /**
     * @brief Создаёт View для позиции position
     *
     * @param position позиция в адаптере
     * @param convertView переиспользуемое View
     * @param parent родитель
     *
     * @return View для позиции position
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Every position shows the same mText, so the collapsed spinner does not show the selected
        // array item's text.
        final View view = super.getView(position, convertView, parent);
        final TextView text = view.findViewById(android.R.id.text1);

        text.setSingleLine(false);
        final SpannableString spannableString = new SpannableString(mText);

        // The span boundary depends on this index: in "Week\nfrom Monday", the title covers 0..4
        // and the subtitle covers 4..end, newline included.
        final int newlineIndex = mText.indexOf('\n');

        // If there is no newline, the whole text stays unstyled plain text; an empty mText gives
        // an empty label.
        if (-1 < newlineIndex) {
            // Первая строка оформляется заголовком, остальное — подзаголовком
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.Title16), 0, newlineIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.Subtitle13), newlineIndex, mText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Увеличиваем расстояние между строками.
            spannableString.setSpan(new LineSpacingSpan(), 0, newlineIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        text.setText(spannableString);

        return view;
    }
}
