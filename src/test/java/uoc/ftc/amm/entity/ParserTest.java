package uoc.ftc.amm.entity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParserTest {
	/**
	 * Parser.main asserts that its sample text of eight alerts comes back unchanged from toString.
	 */
	@Test
	public void sampleTextComesBackFromToString() {
		assertTrue("the round trip is only checked with -ea", Parser.class.desiredAssertionStatus());
		Parser.main(new String[0]);
	}
}
