package app.model;

import java.io.Serializable;

/**
 * Empty model that carries no data.
 * */
public class PlaceholderModel implements Model, Serializable {

}
