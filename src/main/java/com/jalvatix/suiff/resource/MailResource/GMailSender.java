/*
 * Sends mail through Gmail's SMTP server over SSL on port 465. The constructor builds one JavaMail
 * session with this object as its authenticator, so the stored account is used on every send
 * without being passed again. sendMail builds a plain-text UTF-8 message and hands it to
 * Transport, which connects, authenticates and sends in one call.
 */
package com.jalvatix.suiff.resource.MailResource;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail through Gmail's SMTP server (SSL, port 465) with the given account.
 */
public class GMailSender extends Authenticator {

    private String user;
    private String password;
    private Session session;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", "smtp.gmail.com");
        props.setProperty("mail.smtp.port", "465");
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.ssl.enable", "true");
        // Passing this as the authenticator is what makes JavaMail call getPasswordAuthentication
        // when the server asks for a login.
        session = Session.getInstance(props, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    /**
     * recipients may hold several addresses separated by commas.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        // Transport.send does network I/O and blocks until the server answers, so this runs off
        // the main thread. A bad address or a refused login comes back as an exception to the
        // caller.
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        Transport.send(message);
    }
}
