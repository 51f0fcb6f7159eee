package app.model

/**
 * One element that an ElementWriter serializes and writes.
 */
interface Element
