package ui;

import androidx.fragment.app.Fragment;

/** The base of the app's screens' fragments. */
public abstract class BaseFragment extends Fragment {
}
