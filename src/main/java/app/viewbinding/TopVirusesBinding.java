/*
 * Holds the views of six rows, each a name TextView, a count TextView and a LineProgressView bar,
 * all fixed by the constructor; getRoot returns the LinearLayout that contains them.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyrovik.mcc.views.LineProgressView;

/**
 * Binding of page_top_viruses: six rows, each with a name, a count and a bar.
 */
public final class TopVirusesBinding implements ViewBinding {

    public final LinearLayout rootView;
    /**
     * Separate fields, not an array, so code that fills row n must name each of its three fields;
     * the number in a name ties the name, count and bar of one row together.
     */
    public final TextView virus1, virus1Count, virus2, virus2Count, virus3, virus3Count, virus4, virus4Count, virus5, virus5Count, virus6, virus6Count;
    public final LineProgressView virus1Progress, virus2Progress, virus3Progress, virus4Progress, virus5Progress, virus6Progress;

    public TopVirusesBinding(@NonNull LinearLayout rootView,
                             @NonNull TextView virus1, @NonNull TextView virus1Count, @NonNull LineProgressView virus1Progress,
                             @NonNull TextView virus2, @NonNull TextView virus2Count, @NonNull LineProgressView virus2Progress,
                             @NonNull TextView virus3, @NonNull TextView virus3Count, @NonNull LineProgressView virus3Progress,
                             @NonNull TextView virus4, @NonNull TextView virus4Count, @NonNull LineProgressView virus4Progress,
                             @NonNull TextView virus5, @NonNull TextView virus5Count, @NonNull LineProgressView virus5Progress,
                             @NonNull TextView virus6, @NonNull TextView virus6Count, @NonNull LineProgressView virus6Progress) {
        this.rootView = rootView;
        this.virus1 = virus1; this.virus1Count = virus1Count; this.virus1Progress = virus1Progress;
        this.virus2 = virus2; this.virus2Count = virus2Count; this.virus2Progress = virus2Progress;
        this.virus3 = virus3; this.virus3Count = virus3Count; this.virus3Progress = virus3Progress;
        this.virus4 = virus4; this.virus4Count = virus4Count; this.virus4Progress = virus4Progress;
        this.virus5 = virus5; this.virus5Count = virus5Count; this.virus5Progress = virus5Progress;
        this.virus6 = virus6; this.virus6Count = virus6Count; this.virus6Progress = virus6Progress;
    }

    /**
     * Narrows the View return type of ViewBinding to LinearLayout, so callers get the root without
     * a cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
