package com.cyrovik.mcc.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.cyrovik.mcc.R;
import com.cyrovik.mcc.ui.MainActivity;
import com.octo.android.robospice.SpiceManager;

import java.util.Objects;

import javax.inject.Inject;

/**
 * @brief Базовый класс для фрагментов.
 *
 * Для внедрения зависимостей вызывается или метод инъекции активности,
 * или непосредственно граф даггера активности.
 *
 * @see com.cyrovik.mcc.EsConsoleApplication
 * @see BaseActionBarActivity
 */
public class BaseFragment extends Fragment {
    /** Экземпляр класса SpiceManager. */
    @Inject
    protected SpiceManager spiceManager;

    /** Срок хранения ответов в кэше SpiceManager, мс. */
    @Inject
    protected Long cacheDuration;

    /** Переменная view binding'а. */
    public ViewBinding binding;

    /**
     * Метод жизненного цикла фрагмента.
     *
     * @param savedInstanceState набор сохранений.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens after super.onCreate; activities of any other type leave spiceManager
        // and cacheDuration null.
        if (requireActivity() instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) requireActivity()).injectFragment(this);
        } else if (requireActivity() instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) requireActivity()).mObjectGraph.inject(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The binding is cleared so the fragment does not keep the old view tree alive after the
        // view has been destroyed.
        if (null != binding) {
            binding = null;
        }
    }

    /**
     * Метод жизненного цикла фрагмента.
     *
     * Устанавливает фон ActionBar цветом colorPrimary.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (requireActivity() instanceof MainActivity) {
            final MainActivity activity = (MainActivity) requireActivity();
            final int color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
            final ColorDrawable colorDrawable = new ColorDrawable(color);
            // This throws if MainActivity has no support action bar.
            Objects.requireNonNull(activity.getSupportActionBar()).setBackgroundDrawable(colorDrawable);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Запускаем SpiceManager, если он ещё не запущен.
        if (!spiceManager.isStarted()) {
            // The check prevents starting a SpiceManager that is already running, since the
            // injected instance may be shared.
            spiceManager.start(getActivity());
        }
    }

    @Override
    public final void onStop() {
        // Останавливаем SpiceManager.
        if (spiceManager.isStarted()) {
            // The manager is stopped before super.onStop, while the fragment is still attached.
            spiceManager.shouldStop();
        }

        super.onStop();
    }
}
