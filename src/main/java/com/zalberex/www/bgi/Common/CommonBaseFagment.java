/*
 * Base fragment that holds one loading dialog slot, plus a delegate through which the host can be
 * asked to switch fragments by an integer state.
 */
package com.zalberex.www.bgi.Common;

import androidx.fragment.app.Fragment;

import com.zalberex.www.bgi.Loading.LoadingDialog;

public class CommonBaseFagment extends Fragment {
    public BaseFragmentDelegate delegate;
    LoadingDialog loadingDialog;

    public void showDialog(String msg) {
        loadingDialog = new LoadingDialog(getActivity(),msg);
        loadingDialog.show();
    }

    public void dismissDialog(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }

    }

    public interface  BaseFragmentDelegate{
        public void switchToFragment(int state);
    }
}
