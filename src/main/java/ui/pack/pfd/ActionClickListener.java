package ui.pack.pfd;

import android.app.AlertDialog;
import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final PfdPackAdapter adapter;

    public final String title;
    public final String packId;

    public ActionClickListener(PfdPackAdapter pfdPackAdapter, String title, String packId) {
        this.adapter = pfdPackAdapter;
        this.title = title;
        this.packId = packId;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PfdPackAdapter.getHostActivity(this.adapter));
        builder.setTitle(PfdPackAdapter.getAppForActionTitle(this.adapter).getString(2131493085));
        builder.setMessage(String.format(PfdPackAdapter.getAppForActionMessage(this.adapter).getString(2131493086), new Object[]{this.title}));
        builder.setPositiveButton(PfdPackAdapter.getAppForActionOk(this.adapter).getString(2131493051), new ConfirmActionListener(this));
        builder.setNegativeButton(PfdPackAdapter.getAppForActionCancel(this.adapter).getString(2131493036), new CancelActionListener(this));
        builder.show();
    }
}
