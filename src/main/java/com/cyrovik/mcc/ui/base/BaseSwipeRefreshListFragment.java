package com.cyrovik.mcc.ui.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewbinding.ListViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.MainActivity;
import com.octo.android.robospice.SpiceManager;

import java.util.Objects;

import javax.inject.Inject;

/**
 * @brief Фрагмент со списком, обёрнутым в SwipeRefreshLayout.
 *
 * См. {@link SwipeRefreshLayout}.
 *
 * @see ListFragment
 */
public class BaseSwipeRefreshListFragment extends ListFragment {
    /** Экземпляр класса SpiceManager. */
    @Inject
    protected SpiceManager spiceManager;

    /** Срок хранения ответов в кэше SpiceManager, мс. */
    @Inject
    protected Long cacheDuration;

    /** Представления с сообщением об ошибке. */
    public ListViewBinding errorViews;

    /** Обёртка, позволяющая обновить данные списка. */
    public SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * @brief Установка слушателя для события "потянуть-обновить".
     *
     * @param listener слушатель события.
     */
    public final void setRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        // mSwipeRefreshLayout only exists after onCreateView has run with a non-null container.
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * @brief Показ или скрытие индикатора обновления.
     *
     * @param show показывать ли картинку обновления.
     */
    public final void showRefreshing(final boolean show) {
        if (show) {
            // Смещаем индикатор обновления на высоту ActionBar из темы приложения.
            final TypedValue typedValue = new TypedValue();

            // The attribute is resolved to a resource id, which is then read as a pixel size.
            requireActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);

            // The indicator starts at 0 and ends below the action bar height, so it is not hidden
            // under the bar.
            mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                    getResources().getDimensionPixelSize(typedValue.resourceId));
        }

        mSwipeRefreshLayout.setRefreshing(show);
    }

    /**
     * Метод жизненного цикла фрагмента.
     *
     * См комментарий в BaseFragment
     *
     * @param savedInstanceState состояние, в котором сохранился фрагмент при последнем включении.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This mirrors BaseFragment.onCreate, because this class does not extend BaseFragment.
        if (requireActivity() instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) requireActivity()).injectFragment(this);
        } else if (requireActivity() instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) requireActivity()).mObjectGraph.inject(this);
        }
    }

    /**
     * @brief Создание представления фрагмента.
     *
     * @param inflater   элемент разметки.
     * @param container  контейнер родительской разметки.
     * @param savedState состояние, в котором сохранился фрагмент при последнем включении.
     * @return представление фрагмента.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedState) {
        // Without a container, no view is created and mSwipeRefreshLayout stays null, so refresh
        // calls would fail.
        if (null == container) {
            return null;
        }

        final FrameLayout frameLayout;

        // Корневой FrameLayout содержит SwipeRefreshLayout, в который помещается container.
        frameLayout = new FrameLayout(container.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(container.getContext());
        // The parent container passed in is placed inside the refresh layout rather than being
        // used as the parent.
        mSwipeRefreshLayout.addView(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        frameLayout.addView(mSwipeRefreshLayout);

        return frameLayout;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The error views are released together with the view hierarchy.
        if (null != errorViews) {
            errorViews = null;
        }
    }

    /**
     * @brief Устанавливает фон ActionBar цветом colorPrimary.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (requireActivity() instanceof MainActivity) {
            final MainActivity activity = (MainActivity) requireActivity();
            final int color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
            final ColorDrawable colorDrawable = new ColorDrawable(color);
            Objects.requireNonNull(activity.getSupportActionBar()).setBackgroundDrawable(colorDrawable);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Unlike BaseFragment, start is called without checking whether the manager is already
        // running.
        spiceManager.start(getActivity());     // Запускаем SpiceManager.
    }

    @Override
    public final void onStop() {
        // Останавливаем SpiceManager.
        if (spiceManager.isStarted()) {
            // The manager is stopped only if it is running, before super.onStop.
            spiceManager.shouldStop();
        }

        super.onStop();
    }

    public class ListFragmentSwipeRefreshLayout extends SwipeRefreshLayout {
        public ListFragmentSwipeRefreshLayout(Context context) {
            super(context);
        }

        /**
         * @brief Прокрутка вверх возможна только у видимого списка.
         *
         * @return может ли список прокручиваться вверх.
         */
        @Override
        public final boolean canChildScrollUp() {
            final View listView = getListView();

            // Если список не виден, значит, обновление возможно.
            return listView.getVisibility() == View.VISIBLE && listView.canScrollVertically(-1);
        }
    }
}
