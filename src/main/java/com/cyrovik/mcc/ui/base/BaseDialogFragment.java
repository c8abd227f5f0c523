package com.cyrovik.mcc.ui.base;

import androidx.fragment.app.Fragment;

/**
 * @brief Базовый класс для диалоговых фрагментов.
 */
public class BaseDialogFragment extends Fragment {
}
