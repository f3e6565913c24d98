package com.fenterex;

class DialogHost {
    Object dialog;
}
