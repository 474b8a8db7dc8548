package uoc.ftc.amm.entity;

import com.sleepycat.persist.model.Persistent;

/**
 * Contact kept inside its AlertEntity. The toString order matches the order
 * Parser.createContacts reads.
 */
@Persistent
public class Contact {
	private long id;
	private int telefono;
	private String email;

	@Override
	public String toString() {
		return new StringBuffer().append(id).append(AlertEntity.SEPARADOR).append(telefono)
		.append(AlertEntity.SEPARADOR).append(email)
		.toString();
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTelefono(int telefono) {
		this.telefono = telefono;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
