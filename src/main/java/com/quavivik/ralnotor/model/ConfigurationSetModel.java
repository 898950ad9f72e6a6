package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class ConfigurationSetModel implements Serializable {
}
