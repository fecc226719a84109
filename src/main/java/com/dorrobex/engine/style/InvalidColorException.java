package com.dorrobex.engine.style;

public class InvalidColorException extends Exception {

	public InvalidColorException(String value) {
		super("Invalid color: " + value);
	}
}
