/*
 * Holds an alert's postal address and map coordinates as a Berkeley DB persistent value, stored as
 * part of the alert rather than as an entity of its own, and renders them as text joined by
 * AlertEntity.SEPARADOR. toString wraps the five address parts from getStringForLocalization
 * between the id and the two coordinates, so both outputs stay in step.
 */
package uoc.ftc.amm.entity;

import com.sleepycat.persist.model.Persistent;

/**
 * Address kept inside its AlertEntity. The toString order matches the order Parser.createAlert
 * reads.
 */
@Persistent
public class Adress {
	private long id;
	private String calle;
	private long numero;
	/**
	 * Kept as a number, so a postcode with a leading zero loses it: the Barcelona test alert
	 * carries 8034.
	 */
	private long codigoPostal;
	private String poblacion;
	private String provincia;
	private float latitud;
	private float longitud;

	@Override
	public String toString() {
		// Eight values and seven separators: the id, the five address parts, then latitude and
		// longitude; a null street or town is appended as the text null.
		return new StringBuffer().append(id).append(AlertEntity.SEPARADOR)
		.append(getStringForLocalization()).append(AlertEntity.SEPARADOR)
		.append(latitud).append(AlertEntity.SEPARADOR).append(longitud)
		.toString();
	}

	/**
	 * Street, number, postcode, town and province: the address text findByLocalization searches.
	 */
	public String getStringForLocalization() {
		return new StringBuffer().append(calle).append(AlertEntity.SEPARADOR)
		.append(numero).append(AlertEntity.SEPARADOR).append(codigoPostal).append(AlertEntity.SEPARADOR)
		.append(poblacion).append(AlertEntity.SEPARADOR).append(provincia)
		.toString();
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public void setNumero(long numero) {
		this.numero = numero;
	}

	public void setCodigoPostal(long codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public void setPoblacion(String poblacion) {
		this.poblacion = poblacion;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public void setLatitud(float latitud) {
		this.latitud = latitud;
	}

	public void setLongitud(float longitud) {
		this.longitud = longitud;
	}

}
