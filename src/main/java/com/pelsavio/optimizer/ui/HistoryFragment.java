package com.pelsavio.optimizer.ui;

public class HistoryFragment extends OptimizerBaseFragment {
}
