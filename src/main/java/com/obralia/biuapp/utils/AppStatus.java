package com.obralia.biuapp.utils;

public class AppStatus {
}
