package cn.calrorix.hh.mt.widget.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The PK tab sheet. The room only asks whether it is showing and dismisses it.
 */
public class PkTabDialog extends DialogFragment {
}
