package com.alneto;

import android.content.Intent;
import android.view.View;

class AdjustOptionsClickListener implements View.OnClickListener {
    final Adjust owner;

    AdjustOptionsClickListener(Adjust owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Same launch as Done but with mode 2, Options and request code 23. Nothing starts unless
        // the frame is loaded.
        this.owner.prepareLaunch(2);
        if (this.owner.frameImage.isLoaded()) {
            Intent intent = new Intent(this.owner.getBaseContext(), Options.class);
            intent.putExtras(this.owner.getIntent());
            intent.putExtra("localcreation", this.owner.localCreation);
            intent.putExtra("cachepath", this.owner.cachePath);
            intent.putExtra("cachefileName", this.owner.cacheFileName);
            intent.putExtra("effid", this.owner.effectId);
            this.owner.startActivityForResult(intent, 23);
        }
    }
}
