package com.fenterex;

public class ResponseData {
}
