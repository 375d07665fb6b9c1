/*
 * Declares no fields or methods, so it holds no data.
 */
package com.torrivan.data.responses;

public class PatientsResponse {
}
