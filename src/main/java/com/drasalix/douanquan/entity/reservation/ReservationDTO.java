package com.drasalix.douanquan.entity.reservation;

/**
 * A reservation as the by-account list returns it. It is a Reservation, so the list screen hands
 * the parsed items straight to the reservation adapter. It adds no field and parcels as a
 * Reservation.
 */
public class ReservationDTO extends Reservation {
}
