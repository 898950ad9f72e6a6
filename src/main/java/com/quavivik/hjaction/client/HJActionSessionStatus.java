package com.quavivik.hjaction.client;

public enum HJActionSessionStatus
{
    SESSION_NONE, SESSION_OPENING, SESSION_OPENED, SESSION_UNOPEND
}
