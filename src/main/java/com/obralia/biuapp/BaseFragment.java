/*
 * onCreateView inflates the binding and returns its root; onViewCreated then runs the init hooks;
 * onDestroyView closes any loading dialog before the view is torn down. A single loading dialog is
 * kept in loadingDialog: showLoading shows it and hideLoading clears it.
 */
package com.obralia.biuapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.obralia.biuapp.widget.CustomProgressDialog;

/**
 * Fragment base: its view is the binding made by {@link #inflateBinding}; once the view exists it runs
 * {@link #initView()} and {@link #initData()}.
 */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment {

    public final String tag = getClass().getSimpleName();

    /**
     * Set in onCreateView; null before the view is first created.
     */
    public B binding;

    public CustomProgressDialog loadingDialog;

    public abstract B inflateBinding(LayoutInflater inflater, ViewGroup container);

    /** The layout {@link #inflateBinding} inflates. */
    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }

    public void showLoading() {
        // Only one dialog at a time: a call while one is showing does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        // requireContext throws if the fragment is not attached, so call this only while it is
        // attached.
        loadingDialog = new CustomProgressDialog(requireContext());
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Nulled so the next showLoading builds a new dialog.
        loadingDialog = null;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
