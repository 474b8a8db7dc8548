/*
 * Alert states, each with a code, a label and a short message. The code is what toString returns
 * and what getEnumByCode looks up, so AlertEntity's text form and Parser carry statuses as codes,
 * such as "3" for VERDE.
 */
package uoc.ftc.amm.entity;

import java.util.Arrays;
import java.util.Collection;

public enum AlertStatusEnum {

	VALOR_POR_DEFECTO("0", "", ""),
	ROJO("1", "ROJO", "PROBLEMAS!"),
	AMARILLO("2", "AMARILLO", "REVISAR!"),
	VERDE("3", "VERDE", "OK!"),
	OFF("4", "VERDE", "OFF!")
	;

	private String codigo;
	private String decription;
	private String mensaje;

	AlertStatusEnum(String codigo, String decription, String mensaje) {
		this.codigo = codigo;
		this.decription = decription;
		this.mensaje = mensaje;
	}

	public static Collection<AlertStatusEnum> getList() {
		// Leaves out VALOR_POR_DEFECTO, so only ROJO, AMARILLO, VERDE and OFF are offered;
		// Arrays.asList gives a fixed-size list.
		AlertStatusEnum []values = {ROJO, AMARILLO, VERDE, OFF};
		Collection<AlertStatusEnum> list = Arrays.asList(values);

		return list;
	}

	/**
	 * An unknown or null code falls back to VALOR_POR_DEFECTO instead of throwing; for example "9"
	 * gives VALOR_POR_DEFECTO.
	 */
	public static AlertStatusEnum getEnumByCode(String codigo) {
		for (AlertStatusEnum it : AlertStatusEnum.values()) {
			if (it.getCodigo().equals(codigo))
				return it;
		}
		return VALOR_POR_DEFECTO;
	}

	@Override
	public String toString(){
		return this.codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDecription() {
		return decription;
	}

	public String getMensaje() {
		return mensaje;
	}

}
