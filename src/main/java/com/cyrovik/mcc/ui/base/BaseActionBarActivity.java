package com.cyrovik.mcc.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.cyrovik.mcc.ActivityModule;
import com.cyrovik.mcc.EsConsoleApplication;

import dagger.ObjectGraph;

import java.util.Collections;

/**
 * @brief Базовая активность для приложения.
 *
 * Наследуется от AppCompatActivity, чтобы был доступен ActionBar, и имеет возможность инжектить даггер.
 */
public abstract class BaseActionBarActivity extends BaseActivity {
    /** Даггер. */
    public ObjectGraph mObjectGraph;

    /**
     * @brief Метод для инъекции даггера во фрагменты.
     *
     * @param fragment фрагмент.
     */
    public void injectFragment(final Fragment fragment) {
        // This throws if it is called before onCreate has built the graph or after onDestroy has
        // cleared it.
        mObjectGraph.inject(fragment);
    }

    /**
     * @brief Обработчик сообщения о состоянии.
     *
     * По умолчанию ничего не делает, можно переопределить в наследниках.
     *
     * @param message сообщение.
     */
    @SuppressWarnings("EmptyMethod")
    public void onStatusMessage(@SuppressWarnings("unused") final String message) {
    }

    /**
     * @brief Метод жизненного цикла активности. Вызывается при создании активности.
     *
     * Создаёт граф зависимостей активности и внедряет зависимости в саму активность.
     *
     * См. {@link #injectFragment}
     *
     * @param savedInstanceState объект, в котором хранятся данные активности с последнего её запуска.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Граф приложения дополняется модулем активности.
        mObjectGraph = ((EsConsoleApplication) getApplication()).graph
                .plus(Collections.singletonList(new ActivityModule(this)).toArray());

        // Сам активити надо явно внедрить в граф.
        mObjectGraph.inject(this);

        // The graph is built and injected before super.onCreate, so fragments restored during
        // super.onCreate can already find mObjectGraph.
        super.onCreate(savedInstanceState);
    }

    /**
     * @brief Метод жизненного цикла активности. Вызывается при закрытии активности.
     *
     * Освобождает граф зависимостей.
     */
    @Override
    public void onDestroy() {
        // The graph is released here; any injectFragment call after this point fails with a
        // NullPointerException.
        mObjectGraph = null;
        super.onDestroy();
    }

    /**
     * @brief Обработчик события нажатия клавиши.
     *
     * При нажатии Menu и наличии ActionBar открывает меню вручную.
     *
     * @param keyCode код нажатой клавиши.
     * @param event объект события.
     *
     * @return true, если событие обработано, иначе false.
     */
    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        final boolean result;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Стоит ручная проверка наличия ActionBar.
                if (null != getSupportActionBar()) {
                    // If the action bar exists, the Menu key opens the options menu explicitly and
                    // the event is consumed.
                    openOptionsMenu();
                    result = true;
                } else {
                    // Without an action bar, the default key handling is left in place.
                    result = super.onKeyUp(keyCode, event);
                }
                break;

            default:
                result = super.onKeyUp(keyCode, event);
        }

        return result;
    }
}
